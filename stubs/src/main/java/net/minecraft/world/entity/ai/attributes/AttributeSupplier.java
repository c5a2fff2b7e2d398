// Stand-in for Minecraft 1.21.1 (with NeoForge's Builder.hasAttribute): the attributes and base
// values an entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    AttributeSupplier(Map<Attribute, AttributeInstance> instances) {
        this.instances = Map.copyOf(instances);
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return instances.containsKey(attribute.value());
    }

    public double getBaseValue(Holder<Attribute> attribute) {
        AttributeInstance instance = instances.get(attribute.value());
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return instance.getBaseValue();
    }

    /** The fresh instances of one new entity. */
    public Map<Attribute, AttributeInstance> createInstances() {
        Map<Attribute, AttributeInstance> created = new LinkedHashMap<>();
        instances.forEach((attribute, prototype) ->
                created.put(attribute, new AttributeInstance(prototype.getAttribute(), prototype.getBaseValue())));
        return created;
    }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

        public Builder() {
        }

        /** Starts from every attribute and base value of an existing supplier. */
        public Builder(AttributeSupplier supplier) {
            instances.putAll(supplier.instances);
        }

        public Builder add(Holder<Attribute> attribute) {
            return add(attribute, attribute.value().getDefaultValue());
        }

        public Builder add(Holder<Attribute> attribute, double baseValue) {
            // Keyed by the attribute itself, reached through the registry's own holder.
            Attribute value = attribute.value();
            instances.put(value, new AttributeInstance(BuiltInRegistries.ATTRIBUTE.wrapAsHolder(value), baseValue));
            return this;
        }

        public boolean hasAttribute(Holder<Attribute> attribute) {
            return instances.containsKey(attribute.value());
        }

        /** Adds every entry of another builder, replacing the same attributes. */
        public Builder combine(Builder other) {
            instances.putAll(other.instances);
            return this;
        }

        public AttributeSupplier build() {
            return new AttributeSupplier(instances);
        }
    }
}
